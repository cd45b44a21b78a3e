/*
 * Subclasses the support library FileProvider without adding any behavior.
 */
package com.mivorio.dev375438.app480526;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
