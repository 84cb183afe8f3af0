package com.sollador.androidcommons.util;

import androidx.core.content.FileProvider;

/**
 *
 * Provider required to share files.
 *
 */

public class FileSharingProvider extends FileProvider {
}
