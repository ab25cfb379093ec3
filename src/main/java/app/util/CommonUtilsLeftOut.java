package app.util;

// Left out of the build: library-internal code that R8 had merged into CommonUtils.java (no job reaches it,
// and the library it belongs to is not on the class path). It stands here verbatim, as it was in the first
// commit; compile-excludes.txt names this file.
final class CommonUtilsLeftOut {
    // CommonUtils.java, first commit line 3
import common.ResourceUtil;
import common.SequenceStore;

import app.geo.FileListener;
import app.geo.GisUtils;

    // CommonUtils.java, first commit line 57
import pool.ObjectPool;

import provider.FontQuery;

import ranges.IntSpan;

import res.Styleables;

import result.FailureResult;

import sync.SyncLock;

import tracking.IdValue;

    // CommonUtils.java, first commit line 72
  public static final SyncLock lock = new SyncLock();
  public static final GisUtils parserCache = new GisUtils(21);
  public static final ObjectPool pool = new ObjectPool(3);

}
