package com.raldetro.app.gis_tools;

import files.FileListener;

/**
 * Adds nothing; all behavior comes from FileListener.
 */
public class MyFileProvider extends FileListener {
}
