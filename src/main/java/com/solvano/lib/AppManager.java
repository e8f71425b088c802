/*
 * Keeps a process-wide registry of live activities in one static Stack, reached through the
 * singleton instance, along with the stored Application and a double-press back-to-exit flag.
 * pushActivity adds entries. finishActivity, removeActivity, finishActivityByClass and
 * finishAllActivities take them out. setApplication must run before getApplication, which
 * otherwise throws.
 */
package com.solvano.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import com.solvano.lib.utils.ToastUtils2;

import java.util.Iterator;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class AppManager {

	public final static AppManager instance = new AppManager();
	private static Stack<Activity> activityStack = new Stack<>();
	private static Application application;
	private static Boolean exitPrompted = false;

	public static AppManager getInstance() {
		return instance;
	}

	public static void setApplication(Application application) {
		AppManager.application = application;
	}

	@Nullable
	public Application getApplication() {
		if (application == null) {
			throw new NullPointerException("Call the 'setApplication' method first.");
		}
		return application;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void pushActivity(Activity activity) {
		// Duplicates are ignored, so pushing the same activity twice leaves a single entry.
		if (activity != null && !activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的）
	 */
	public Activity getCurrentActivity() {
		// Stack.lastElement throws NoSuchElementException when no activity is registered.
		return activityStack.lastElement();
	}

	/**
	 * 结束当前Activity（堆栈中最后一个压入的）
	 */
	public void finishCurrentActivity() {
		finishActivity(activityStack.lastElement());
	}

	/**
	 * 结束指定的Activity(重载)
	 */
	public void finishActivity(Activity activity) {
		if (activity != null && activityStack.contains(activity)) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	public void removeActivity(Activity activity) {
		if (activity != null && activityStack.contains(activity)) {
			activityStack.remove(activity);
		}
	}

	public int getActivityCount() {
		return activityStack.size();
	}

	/**
	 * 结束指定位置的Activity(重载)
	 */
	public void finishActivityAt(int index) {
		int currentIndex = -1;
		// Counts from the bottom of the stack, where 0 is the first activity pushed. The finished
		// activity stays in the stack.
		for (Activity activity : activityStack) {
			currentIndex++;
			if (currentIndex == index) {
				activity.finish();
				break;
			}
		}
	}

	/**
	 * 结束指定类名的Activity，结束后Activity会从堆栈中删除
	 */
	public void finishActivityByClass(Class<?> cls) {
		for (Iterator<Activity> iterator = activityStack.iterator(); iterator.hasNext(); ) {
			Activity activity = iterator.next();
			// Uses an exact class match, so subclasses do not count, and only the first match is
			// finished. Removing through the iterator keeps the loop valid while deleting.
			if (activity.getClass().equals(cls)) {
				activity.finish();
				iterator.remove();
				break;
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivities() {
		for (int i = 0; i < activityStack.size(); i++) {
			if (activityStack.get(i) != null) {
				activityStack.get(i).finish();
			}
		}
		// Clearing once after the loop, rather than inside it, keeps the indexes stable while each
		// activity is finished.
		activityStack.clear();
	}

	/**
	 * 判断堆栈中是否有指定类的 Activity。
	 */
	public boolean isActivityOpen(Class<? extends Activity> cls) {
		boolean isOpen = false;

		for (int i = 0; i < activityStack.size(); i++) {
			if (activityStack.get(i).getClass() == cls) {
				isOpen = true;
				break;
			}
		}

		return isOpen;
	}

	public void exitApp(Context ctx) {
		try {
			finishAllActivities();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean handleBackPress(Activity activity) {
		boolean bool = true;

		// The first press shows a toast, arms the flag and returns false; a second press within
		// 2000 ms calls exitApp and returns true. Example: presses at 0 s and 1.5 s exit, while
		// presses at 0 s and 2.5 s only show the toast twice.
		if (!exitPrompted) {
			exitPrompted = true;
			ToastUtils2.showToast("再按一次退出程序");
			//开启一次延时性任务，2 秒后重置退出标记
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					exitPrompted = false;
					timer.cancel();
				}
			}, 2000);
			bool = false;
		} else {
			exitApp(activity);
		}

		return bool;
	}

}
