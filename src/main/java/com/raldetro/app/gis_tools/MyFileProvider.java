package com.raldetro.app.gis_tools;

import androidx.core.content.FileProvider;

/**
 * Adds nothing; all behavior comes from FileProvider.
 */
public class MyFileProvider extends FileProvider {
}
