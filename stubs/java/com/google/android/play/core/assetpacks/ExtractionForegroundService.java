// Stand-in for the store library's extraction service type, which the app only names.
package com.google.android.play.core.assetpacks;

import android.app.Service;

public abstract class ExtractionForegroundService extends Service {}
