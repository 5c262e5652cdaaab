package com.nordenex.hepaiandroidnew.imagedeal.jigsaw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.JigsawPopupWindow;
import unnamed.PuzzleItem;

/**
 * Jigsaw canvas: one JigsawDiyView per polygon of the chosen PuzzleItem, filled with the picked
 * images in turn. The item's "superrect" gives the canvas proportions, each "rect" entry the points
 * ("{x,y}") of one cell in that space. Tapping a cell opens the reselect / rotate / flip popup for it.
 */
public class JigsawDiyLayout extends FrameLayout {
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    private PuzzleItem jigsawEntity;
    private ArrayList<String> imagePathList = new ArrayList<>();
    private boolean brief;
    private int cornerRadius;
    private JigsawDiyView currentPiece;
    private JigsawPopupWindow popupWindow;

    private JigsawDiyView.CornerRadiusProvider cornerProvider = new JigsawDiyView.CornerRadiusProvider() {
        @Override
        public int getRadius() {
            return brief ? cornerRadius : 0;
        }
    };

    private OnClickListener pieceClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            currentPiece = (JigsawDiyView) v;
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(JigsawDiyLayout.this, Gravity.CENTER, 0, 0);
            }
        }
    };

    public JigsawDiyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupWindow = new JigsawPopupWindow(context);
    }

    public void setOnReselectListener(JigsawPopupWindow.PopupListener listener) {
        popupWindow.setListener(listener);
    }

    public void setImagePathList(ArrayList<String> imagePathList) {
        this.imagePathList = imagePathList;
        buildPieces();
    }

    public void setBrief(boolean brief) {
        this.brief = brief;
    }

    public void setJigsawEntity(PuzzleItem jigsawEntity) {
        this.jigsawEntity = jigsawEntity;
        requestLayout();
        buildPieces();
    }

    /** Corner radius of the cells in brief mode. */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        for (int i = 0; i < getChildCount(); i++) {
            JigsawDiyView piece = (JigsawDiyView) getChildAt(i);
            // the mask exists once the cell has a size
            if (piece.getWidth() > 0) {
                piece.setCornerRadius(cornerRadius);
            }
        }
    }

    /** Puts the image at path into the cell last tapped. */
    public void setReselectImage(String path) {
        if (currentPiece == null) {
            return;
        }
        int index = indexOfChild(currentPiece);
        if (index >= 0 && index < imagePathList.size()) {
            imagePathList.set(index, path);
        }
        currentPiece.setImageBitmap(decode(path));
    }

    public void flipCurrentPiece() {
        if (currentPiece != null) {
            currentPiece.flipHorizontal();
        }
    }

    public void rotateCurrentPiece() {
        if (currentPiece != null) {
            currentPiece.rotate();
        }
    }

    /** The composed picture as shown. */
    public Bitmap getDrawingCacheBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Height follows the proportions of the item's superrect (square without one). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float[] size = superSize();
        int height = size == null ? width : (int) (width * size[1] / size[0]);
        int exact = MeasureSpec.EXACTLY;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, exact), MeasureSpec.makeMeasureSpec(height, exact));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the cells' points depend on the size; rebuilt after this layout pass
        post(new Runnable() {
            @Override
            public void run() {
                buildPieces();
            }
        });
    }

    private void buildPieces() {
        removeAllViews();
        currentPiece = null;
        float[] size = superSize();
        if (jigsawEntity == null || jigsawEntity.getRect() == null || size == null || getWidth() == 0
                || imagePathList == null || imagePathList.isEmpty()) {
            return;
        }
        float scaleX = getWidth() / size[0];
        float scaleY = getHeight() / size[1];
        ArrayList<ArrayList<String>> rects = jigsawEntity.getRect();
        for (int i = 0; i < rects.size(); i++) {
            List<Float> numbers = numbers(String.valueOf(rects.get(i)));
            ArrayList<Point> points = new ArrayList<>();
            if (rects.get(i).size() == 1 && numbers.size() == 4) {
                // one "{{x,y},{w,h}}" rectangle
                float x = numbers.get(0), y = numbers.get(1), r = x + numbers.get(2), b = y + numbers.get(3);
                numbers.clear();
                numbers.add(x); numbers.add(y); numbers.add(r); numbers.add(y);
                numbers.add(r); numbers.add(b); numbers.add(x); numbers.add(b);
            }
            for (int j = 0; j + 1 < numbers.size(); j += 2) {
                points.add(new Point((int) (numbers.get(j) * scaleX), (int) (numbers.get(j + 1) * scaleY)));
            }
            if (points.size() < 3) {
                continue;
            }
            JigsawDiyView piece = new JigsawDiyView(getContext());
            piece.setShowUI(points);
            piece.setCornerRadiusProvider(cornerProvider);
            piece.setImageBitmap(decode(imagePathList.get(i % imagePathList.size())));
            piece.setOnClickListener(pieceClickListener);
            addView(piece, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Width and height of the item's superrect, or null. */
    private float[] superSize() {
        if (jigsawEntity == null || jigsawEntity.getSuperRect() == null) {
            return null;
        }
        List<Float> numbers = numbers(jigsawEntity.getSuperRect());
        if (numbers.size() < 2) {
            return null;
        }
        float w = numbers.get(numbers.size() - 2), h = numbers.get(numbers.size() - 1);
        return w > 0 && h > 0 ? new float[]{w, h} : null;
    }

    private static List<Float> numbers(String text) {
        List<Float> numbers = new ArrayList<>();
        Matcher matcher = NUMBER.matcher(text);
        while (matcher.find()) {
            numbers.add(Float.parseFloat(matcher.group()));
        }
        return numbers;
    }

    /** The image at path, sampled down to about the canvas width. */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int target = Math.max(getWidth(), 1);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= target) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
