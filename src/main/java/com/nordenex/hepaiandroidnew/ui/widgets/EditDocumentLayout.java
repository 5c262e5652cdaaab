/*
 * Rich-text editor built as a vertical stack of EditTexts with image and video blocks between
 * them. An insert splits the focused EditText at its cursor: the text before the cursor stays in
 * place, and the rest moves into a new EditText placed after the new block. focusedEditText, kept
 * current by the shared focus listener, decides where the next insert goes. Backspace at the start
 * of an EditText merges it into an EditText directly above. getContentEntity walks the children in
 * order and turns the stack into paragraph markup plus a list of image paths.
 */
package com.nordenex.hepaiandroidnew.ui.widgets;

import android.animation.LayoutTransition;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrania.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader2;
import unnamed.ObjectUtils;
import unnamed.TagGroup;

public class EditDocumentLayout extends LinearLayout {
    /**
     * A resource id is used as the key because View.setTag(int, Object) rejects keys that are not
     * resource ids. Each media block carries its type marker under this key and its file path as
     * the plain tag.
     */
    private static final int TYPE_TAG_KEY = R.string.app_name;
    private static final String TYPE_IMG_TAG = "TAG_TYPE_IMG";
    private static final String TYPE_VIDEO_TAG = "TAG_TYPE_VIDEO";

    private static final String TAG = EditDocumentLayout.class.getSimpleName();

    public interface OnFocusListener{
        void onFocusChanged(boolean focus,EditText editText);
    }

    private Context context;
    private LayoutInflater inflater;

    private OnClickListener deleteClickListener;
    private View.OnFocusChangeListener focusChangeListener;
    private LayoutTransition layoutTransition;
    private OnKeyListener keyListener;
    private TextWatcher textWatcher;

    private EditText focusedEditText;
    private int lastFocusIndex = 0;

    private FeedbackListener feedbackListener = null;
    private OnFocusListener focusListener = null;

    public interface FeedbackListener{
        void onImageRemoved(String path);
        void onVideoRemoved(String path);
    }

    public EditDocumentLayout(Context context) {
        this(context, null);
    }

    public EditDocumentLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EditDocumentLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
        // The first EditText is built with a hint and without the key listener, and it starts as
        // the insert target.
        focusedEditText = addEditTextWithHint(0,"内容，至少10个字");
    }
    private void init(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        setOrientation(VERTICAL);
        initListeners();
        initLayoutTransition();
    }

    /**
     * Example: the focused child at index 0 holds "HelloWorld" with the cursor at 5. It keeps
     * "Hello", and a new EditText with "World" is added at 1. The image is then added at 1,
     * pushing that EditText to 2, which gives edit, image, edit. Both halves are trimmed.
     */
    public void insertImage(String path){
        int currentFocusIndex = getCurrentFocusIndex();
        String lastEditStr = focusedEditText.getText().toString();
        String edtStr = "";
        if(!TextUtils.isEmpty(lastEditStr)){
            int cursorIndex = focusedEditText.getSelectionStart();
            String tempEditText = lastEditStr.substring(0,cursorIndex).trim();
            focusedEditText.setText(tempEditText);
            edtStr = lastEditStr.substring(cursorIndex).trim();
        }
        addTextEdit(currentFocusIndex+1,edtStr);
        addImageView(currentFocusIndex+1,path);

        // addTextEdit gave focus to the new EditText. Focus returns to the split edit, and the
        // focus listener makes it the target of the next insert.
        EditText editText = (EditText) getChildAt(currentFocusIndex);

        if(ObjectUtils.isNotNull(editText)){
            editText.requestFocus();
        }
    }

    /**
     * Does nothing for a null or empty list. Paths are inserted last to first at the same index,
     * so they end up in list order. For [a, b] after the focused edit F, the first pass gives F,
     * b, rest and the second gives F, a, empty edit, b, rest. Only the last path is followed by
     * the text that came after the cursor.
     */
    public void insertImages(ArrayList<String> path){

        if(ObjectUtils.isNotNull(path) && path.size()>0){

            int currentFocusIndex = getCurrentFocusIndex();
            String lastEditStr = focusedEditText.getText().toString();
            String edtStr = "";
            if(!TextUtils.isEmpty(lastEditStr)){
                int cursorIndex = focusedEditText.getSelectionStart();
                String tempEditText = lastEditStr.substring(0,cursorIndex).trim();
                focusedEditText.setText(tempEditText);
                edtStr = lastEditStr.substring(cursorIndex).trim();
            }

            for(int i = path.size()-1;i>=0;i--){
                String string = path.get(i);
                if(i==path.size()-1){
                    addTextEdit(currentFocusIndex+1,edtStr);
                } else {
                    addTextEdit(currentFocusIndex+1,"");
                }
                addImageView(currentFocusIndex+1,string);

            }

            EditText editText = (EditText) getChildAt(currentFocusIndex);

            if(ObjectUtils.isNotNull(editText)){
                editText.requestFocus();
            }
        }
    }

    /**
     * Unlike the image inserts, focus stays on the new EditText. If either path is empty, only the
     * EditText with the moved text is added.
     */
    public void insertVideo(String path,String pathCover){

        int currentFocusIndex = getCurrentFocusIndex();

        String lastEditStr = focusedEditText.getText().toString();
        String edtStr = "";
        if(!TextUtils.isEmpty(lastEditStr)){
            int cursorIndex = focusedEditText.getSelectionStart();
            String tempEditText = lastEditStr.substring(0,cursorIndex).trim();
            focusedEditText.setText(tempEditText);
            edtStr = lastEditStr.substring(cursorIndex).trim();
        }

        addTextEdit(currentFocusIndex+1,edtStr);
        addVideoView(currentFocusIndex+1,path,pathCover);
    }

    public void setFeedbackListener(FeedbackListener feedbackListener){
        this.feedbackListener = feedbackListener;
    }

    public void setOnFocusListener(OnFocusListener l){
        this.focusListener = l;
    }


    /**
     * Each EditText becomes one <p> paragraph, and empty ones still give <p></p>. Each image gives
     * {pic0}, {pic1} and so on, with its path at the same position in the tag list. A video gives
     * {video}, and its path is stored as the icon URL, so the last video wins.
     */
    public TagGroup getContentEntity(){
        TagGroup tagGroup = new TagGroup();
        StringBuffer stringBuffer = new StringBuffer();
        ArrayList<String> images = new ArrayList<>();

        int childCount = getChildCount();


        for(int i=0;i< childCount; i++){
            View child = getChildAt(i);

            if(child instanceof EditText){
                String content = ((EditText) child).getText().toString().trim();
                // CRLF is replaced first so that it becomes one <br> instead of two; a lone CR or
                // LF each becomes one. "a\r\nb" gives <p>a<br>b</p>.
                final String replace = content.replace("\r\n", "<br>");
                final String replace1 = replace.replace("\r", "<br>");
                final String replace2 = replace1.replace("\n", "<br>");
                stringBuffer.append("<p>"+replace2+"</p>");

            } else if(child instanceof RelativeLayout){
                String mark = (String) child.getTag(TYPE_TAG_KEY);
                String path = (String) child.getTag();
                if(!TextUtils.isEmpty(mark)){
                    if(TYPE_IMG_TAG.equals(mark)){
                        stringBuffer.append("<p>{pic"+images.size()+"}</p>");
                        images.add(path);
                    } else if(TYPE_VIDEO_TAG.equals(mark)){
                        stringBuffer.append("<p>{video}</p>");
                        tagGroup.setIconUrl(path);
                    }
                }
            }
        }

        tagGroup.setTags(images);
        tagGroup.setTitle(stringBuffer.toString());
        return tagGroup;
    }

    public void focusLastEditText(){

        int childCount = getChildCount();

        // Relies on the last child being an EditText. The insert methods keep this true by adding
        // an EditText after each new block.
        EditText lastEditText = (EditText) getChildAt(childCount-1);

        lastEditText.requestFocus();
    }

    /**
     * Reports the current insert target as focused without any real focus change.
     */
    public void notifyFocusListener(){
        if(ObjectUtils.isNotNull(focusListener)){
            focusListener.onFocusChanged(true,focusedEditText);
        }
    }

    private void initListeners(){
        deleteClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while any layout animation is running.
                if(layoutTransition.isRunning()){
                    return;
                }

                // The close button's direct parent must be the block root, since the type marker
                // and path are read from its tags. The EditTexts around a removed block are not
                // merged.
                RelativeLayout parentView = (RelativeLayout)v.getParent();
                String mark = (String) parentView.getTag(TYPE_TAG_KEY);
                String url = (String) parentView.getTag();

                if(!TextUtils.isEmpty(mark)){
                    if(TYPE_IMG_TAG.equals(mark)){
                        if(ObjectUtils.isNotNull(feedbackListener)){
                            feedbackListener.onImageRemoved(url);
                        }
                    } else if(TYPE_VIDEO_TAG.equals(mark)){
                        if(ObjectUtils.isNotNull(feedbackListener)){
                            feedbackListener.onVideoRemoved(url);
                        }
                    }
                }

                removeView(parentView);
            }
        };

        focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Only gaining focus moves the insert target. On a loss, the listener receives
                // focusedEditText, which may be a different view than v.
                if(hasFocus){
                    focusedEditText = (EditText) v;
                }

                if(ObjectUtils.isNotNull(focusListener)){
                    focusListener.onFocusChanged(hasFocus,focusedEditText);
                }
            }
        };

        keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of the delete key triggers a merge. Returning false lets the
                // EditText still handle the key itself.
                if(event.getAction()== KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_DEL){
                    EditText edittext = (EditText) v;
                    mergeWithPrevious(edittext);
                }
                return false;
            }
        };

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The total is the untrimmed character count over all EditTexts; media blocks add
                // nothing. It is recomputed in full after every edit.
                if(textLengthListener!=null){

                    int childCount = getChildCount();

                    StringBuilder textBuilder = new StringBuilder();

                    for(int i=0;i< childCount; i++){
                        View child = getChildAt(i);

                        if(child instanceof EditText){
                            String content = ((EditText) child).getText().toString();
                            textBuilder.append(content);
                        }
                    }

                    textLengthListener.onTextLengthChanged(textBuilder.length());
                }



            }


        };
    }

    private void initLayoutTransition(){
        layoutTransition = new LayoutTransition();
        setLayoutTransition(layoutTransition);
        layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

                if(!transition.isRunning() && transitionType == LayoutTransition.CHANGE_DISAPPEARING){

                }
            }
        });

        // mergeWithPrevious detaches and reattaches this same transition object, and its running
        // state gates block deletion.
        layoutTransition.setDuration(300);
    }

    private void addImageView(int index , String path){

        // An empty path only logs. The caller has already added the split-off EditText, so the
        // stack still gains that edit.
        if(!TextUtils.isEmpty(path)){

            View view = inflater.inflate(com.nordenex.hepaiandroid.R.layout.layout_edit_document_image_view,null);
            ImageView imv_content = findView(view,com.nordenex.hepaiandroid.R.id.imv_content);
            ImageView imv_close = findView(view,com.nordenex.hepaiandroid.R.id.imv_close);

            view.setTag(TYPE_TAG_KEY,TYPE_IMG_TAG);
            view.setTag(path);
            imv_close.setOnClickListener(deleteClickListener);

            ImageLoader2.with(context).load(path).animate(com.nordenex.hepaiandroid.R.anim.anim_show_image).into(imv_content);

            addView(view,index);

        } else {
            Log.e(TAG,"path is null");
        }
    }

    private void addVideoView(int index,String path,String pathCover){

        if(!TextUtils.isEmpty(path) && !TextUtils.isEmpty(pathCover)){
            View view = inflater.inflate(com.nordenex.hepaiandroid.R.layout.layout_edit_document_video_view,null);
            ImageView imv_content = findView(view,com.nordenex.hepaiandroid.R.id.imv_content);
            ImageView imv_close = findView(view,com.nordenex.hepaiandroid.R.id.imv_close);
            view.setTag(TYPE_TAG_KEY,TYPE_VIDEO_TAG);
            view.setTag(path);
            imv_close.setOnClickListener(deleteClickListener);
            ImageLoader2.with(context).load(pathCover).animate(com.nordenex.hepaiandroid.R.anim.anim_show_image).into(imv_content);
            addView(view,index);
        }
    }

    private void addTextEdit(int index,String editStr){
        EditText editText = (EditText) inflater.inflate(com.nordenex.hepaiandroid.R.layout.layout_edit_document_edit_view,null);
        // The new edit gets the watcher, focus and key listeners, so it can become the insert
        // target and can merge on backspace.
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(focusChangeListener);
        editText.setOnKeyListener(keyListener);
        // Added before its text is set, so the watcher's count takes in the moved text.
        addView(editText,index);
        editText.setText(editStr);
        // Taking focus makes this edit focusedEditText through the focus listener.
        editText.requestFocus();
    }

    /**
     * Unlike addTextEdit, it sets no key listener and does not request focus.
     */
    private EditText addEditTextWithHint(int index,String hint){
        EditText editText = (EditText) inflater.inflate(com.nordenex.hepaiandroid.R.layout.layout_edit_document_edit_view,null);
        editText.setOnFocusChangeListener(focusChangeListener);
        editText.addTextChangedListener(textWatcher);
        editText.setHint(hint);
        addView(editText,index);

        return editText;
    }

    /**
     * Besides returning the focused edit's position, this resets that edit's minimum height to 0.
     */
    private int getCurrentFocusIndex(){
        focusedEditText.setMinHeight(0);
        int inneIndex = indexOfChild(focusedEditText);
        return inneIndex;
    }

    private OnTextLengthChangedListener textLengthListener;

    public void setOnTextChangedListener(OnTextLengthChangedListener onTextChangedListener) {
        this.textLengthListener = onTextChangedListener;
    }

    public interface OnTextLengthChangedListener {
        public void onTextLengthChanged(int length);
    }

    private void mergeWithPrevious(EditText edittext){
        int selectionStart = edittext.getSelectionStart();
        // A merge needs the cursor at position 0 and an EditText directly above. A media block
        // above, or no child above, changes nothing. Example: the previous edit holds "ab" and
        // this one "cd"; the previous becomes "abcd" with the cursor at 2, the join point.
        if (selectionStart == 0) {
            int editIndex = indexOfChild(edittext);
            View view = getChildAt(editIndex - 1);
            if(ObjectUtils.isNotNull(view)&& view instanceof EditText){
                String string = edittext.getText().toString();
                EditText preEdit = (EditText) view;
                String preEditString = preEdit.getText().toString();

                // The transition is detached while the edit is removed, so the removal is not
                // animated, and then it is put back.
                setLayoutTransition(null);
                removeView(edittext);
                setLayoutTransition(layoutTransition);

                preEdit.setText(preEditString + string);
                preEdit.requestFocus();
                preEdit.setSelection(preEditString.length());
                focusedEditText = preEdit;
            }
        }
    }

    /**
     * Unchecked cast to whatever type the call site assigns to; a view of another type fails with
     * ClassCastException at that assignment.
     */
    private <T> T findView(View v,int resId){
        return (T) v.findViewById(resId);
    }
}
