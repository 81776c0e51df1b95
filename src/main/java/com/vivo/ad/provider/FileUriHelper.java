package com.vivo.ad.provider;

import androidx.core.content.FileProvider;

/** The SDK's file provider: hands the installer a content URI of a downloaded APK. */
public class FileUriHelper extends FileProvider {
}
