/*
 * Keeps one process-wide, ordered list of Activity objects in a static LinkedList and treats the
 * last element as the top. Callers push activities as they start and remove them as they end.
 * finishAll pops from the end and calls finish on each one, so activities close newest first. The
 * list is created by the first getInstance call, so every instance method relies on getInstance
 * having run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.LinkedList;

public class ActivityStack {
    private final static String TAG = "ActManager";
    /**
     * Shared by all instances. The constructor fills it on first creation, so it stays null until
     * getInstance is first called.
     */
    private static LinkedList<Activity> activities = null;

    private static ActivityStack instance;

    private ActivityStack() {
        if (activities == null) {
            activities = new LinkedList<>();
        }
    }

    /**
     * Creates the single instance on first call and returns that same instance afterwards.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.addLast(activity);
    }

    /**
     * 获取栈顶Activity
     */
    public Activity getTopActivity() {
        // Returns null on an empty stack instead of calling getLast, which throws when the list is
        // empty.
        return activities.size()>0?activities.getLast():null;
    }

    public boolean hasActivity(Class<?> activityClass){
        if (activities != null){
            for (Activity activity:activities){
                // Matching is by exact runtime class, so instances of a subclass of activityClass
                // do not count.
                if (activity.getClass().equals(activityClass)){
                    return true;
                }
            }
        }
        return false;
    }

    public void finishTop(){
        // Takes the last-pushed activity off the stack without calling finish on it.
        Activity top = activities.getLast();
        if (top != null){
            remove(top);
        }
    }

    /**
     * 移除activity
     * @param activity
     */
    public void remove(Activity activity){
        // indexOf compares with equals from the front, so an activity pushed twice loses only its
        // first entry. An activity that is not in the list leaves it unchanged.
        int index = activities.indexOf(activity);
        if(index != -1){
            activities.remove(index);
        }
    }

    /**
     * 移除所有Activity
     * 只关闭activity,正常的Application中的各种全局初始化还是不用关闭的
     */
    public void finishAll() {
        if(activities!=null){
            while (!activities.isEmpty()) {
                Activity topActivity = activities.get(activities.size() - 1);
                Logger2.logError(ActivityStack.class,"finish"+topActivity.getLocalClassName());
                // Removes the last entry and finishes it in one step, so the loop ends once each
                // entry has been finished, newest first, with each one logged just before.
                activities.remove(activities.size() - 1).finish();
            }
        }
    }

    public void printStack(){
        for (int i = 0; i < activities.size(); i++) {
            System.out.println(activities.get(i).getClass().getSimpleName());
        }
    }

    public void exit(Context context) {
        // The context argument is not used. An exception from finishAll is logged and not
        // rethrown, so activities finished before it stay removed.
        try {
            finishAll();
        } catch (Exception e) {
            Logger2.logError(ActivityStack.class,e.getMessage());
        }
    }

    public void removeActivitiesOf(Class<?> class_) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()){
            if (iterator.next().getClass().equals(class_)){
                // The iterator's remove lets entries be dropped during the walk. Matching is by
                // exact class, and matched activities are only taken off the list, not finished.
                iterator.remove();
            }
        }
    }
}
