/*
 * Keeps the running Application reachable statically through instance.
 */
package com.pelrolix.bahrain_free;

import android.app.Application;

public class App extends Application {

  public static App instance;

  public App() {
    instance = this;
  }
}
