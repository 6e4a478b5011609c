/*
 * Starts app screens, calling LifecycleTracker.onActivityLaunch before each startActivity.
 * launchNamedActivity prefixes the app's package name to the given name. If the class is an
 * Activity it is started with CLEAR_TOP; otherwise it is instantiated and each declared runIntent
 * method is invoked with the activity.
 */
package com.mivorio.dev131749.app214893;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ActivityLauncher {
  public static void startActivityDirect(Activity activity, Intent intent) {
    LifecycleTracker.onActivityLaunch();
    activity.startActivity(intent);
  }

  public static void launchNamedActivity(Activity activity, String name, String nameTag) {
    // For package a.b and name Main the class looked up is a.b.Main; an unknown class is caught
    // below and nothing starts.
    String className = activity.getPackageName() + "." + name;
    try
    {
      Class targetClass = Class.forName(className);
      if (Activity.class.isAssignableFrom(targetClass)) {
        Intent intent = new Intent(activity, targetClass);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of the target.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LifecycleTracker.onActivityLaunch();
        activity.startActivity(intent);
      } else {
        // Not an activity: instantiate it and call its runIntent method(s)
        Object classObject = targetClass.newInstance();
        // getDeclaredMethods skips inherited methods, so only runIntent methods declared on this
        // class run, each with the activity as its sole argument.
        Method[] methods = targetClass.getDeclaredMethods();
        int count = methods.length;
        for (int i = 0; i < count; i++)
        {
          Method classMethod = methods[i];
          if (classMethod.getName().equals("runIntent")) {
            try {
              // An exception thrown inside runIntent is swallowed, and the loop goes on to any
              // further runIntent methods.
              classMethod.invoke(classObject, activity);
            } catch (InvocationTargetException e) {
            }
          }
        }
      }
    } catch (ClassNotFoundException e) {
    } catch (InstantiationException | IllegalAccessException e) {
    }
  }
}
