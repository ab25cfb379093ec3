/*
 * Tracks a load lifecycle for the Loadable interface, with status moving from NOTLOADED to LOADING
 * and then to LOADED or FAILEDTOLOAD under mLock. load and retryLoad both go through startLoad,
 * which runs doLoad only when leaving NOTLOADED. A load ends through setLoadFailure, where null
 * means success, or through cancelLoad; these two leave LOADING and notify. Listener callbacks
 * always run after the lock is released. The listener fields start null, so their setters must be
 * called before any notification.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.DoneLoadingListener;
import com.esri.arcgisruntime.internal.jni.ErrorCode;
import com.esri.arcgisruntime.internal.jni.ErrorSource;
import com.esri.arcgisruntime.internal.jni.LoadStatus;
import com.esri.arcgisruntime.internal.jni.LoadStatusChangedListener;
import com.esri.arcgisruntime.internal.jni.Loadable;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.util.ErrorWrapper;

public abstract class LoadableItem implements Loadable
{
  private volatile LoadStatus mCoreLoadStatus = LoadStatus.NOTLOADED;
  private volatile ErrorWrapper mCoreError = null;
  private volatile Throwable mLoadUserDefinedFailure;
  private DoneLoadingListener mCoreDoneLoadingCallbackListener;
  private LoadStatusChangedListener mCoreLoadStatusChangedCallbackListener;
  private RequestRequiredListener mCoreRequestRequiredCallbackListener;
  private final Object mLock = new Object();
  private volatile PendingRequest mPendingRequest;

  public void notifyDoneLoading()
  {
    mCoreDoneLoadingCallbackListener.onDoneLoading(mCoreError);
  }

  public final void notifyLoadStatusChanged()
  {
    mCoreLoadStatusChangedCallbackListener.onLoadStatusChanged(mCoreLoadStatus);
  }

  @Override
  public void setDoneLoadingListener(DoneLoadingListener listener)
  {
    mCoreDoneLoadingCallbackListener = listener;
  }

  @Override
  public void setLoadStatusChangedListener(LoadStatusChangedListener listener)
  {
    mCoreLoadStatusChangedCallbackListener = listener;
  }

  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener)
  {
    mCoreRequestRequiredCallbackListener = listener;
  }

  /**
   * Ignored unless a load is in progress, so a late result arriving after cancelLoad keeps the
   * cancellation error instead of overwriting it.
   */
  public void setLoadFailure(Throwable loadUserDefinedFailure)
  {
    synchronized (mLock)
    {
      if (mCoreLoadStatus != LoadStatus.LOADING)
      {
        return;
      }
      mLoadUserDefinedFailure = loadUserDefinedFailure;

      if (mLoadUserDefinedFailure != null)
      {
        mCoreError = new ErrorWrapper(loadUserDefinedFailure);
      }
      else
      {
        mCoreError = null;
      }
      mCoreLoadStatus = mLoadUserDefinedFailure != null ? LoadStatus.FAILEDTOLOAD : LoadStatus.LOADED;
    }

    notifyLoadStatusChanged();
    notifyDoneLoading();
  }

  private void startLoad(boolean reload)
  {
    boolean startLoad = false;
    boolean notify = false;

    synchronized (mLock)
    {
      // From NOTLOADED the case sets LOADING and falls into LOADING's break, so only the first
      // caller runs doLoad. A call during loading does nothing, and a call after the load finished
      // only repeats the done notification.
      switch (mCoreLoadStatus)
      {
        case NOTLOADED:
          // intentionally allowing fall through
          mCoreLoadStatus = LoadStatus.LOADING;
          startLoad = true;
        case LOADING:
          break;
        default:
          notify = true;
      }
    }

    if (startLoad)
    {
      notifyLoadStatusChanged();
      doLoad(reload);
    }
    else if (notify)
    {
      notifyDoneLoading();
    }
  }

  /**
   * Called outside the lock with status already LOADING; reload is true only when the call came
   * through retryLoad.
   */
  public abstract void doLoad(boolean reload);

  public final void requestPendingRequest()
  {
    mPendingRequest = new PendingRequest();
    mCoreRequestRequiredCallbackListener.onRequestRequired(mPendingRequest);
  }

  @Override
  public void cancelLoad()
  {
    boolean cancelled = false;
    synchronized (mLock)
    {
      if (mCoreLoadStatus == LoadStatus.LOADING)
      {
        mCoreLoadStatus = LoadStatus.FAILEDTOLOAD;
        // A cancellation is reported as a failed load carrying the user-canceled error code.
        mCoreError = new ErrorWrapper(ErrorCode.COMMONUSERCANCELED.getCode(), ErrorSource.ARCGISRUNTIME);
        cancelled = true;
      }
    }

    if (cancelled)
    {
      // The field is read once into a local, so a concurrent requestPendingRequest cannot swap the
      // request between the null check and the cancel call.
      PendingRequest pendingRequest = mPendingRequest;
      if (pendingRequest != null)
        pendingRequest.onCancelRequest();
      notifyLoadStatusChanged();
      notifyDoneLoading();
    }
  }

  /**
   * Writes the status without taking the lock and without notifying listeners, unlike
   * setLoadFailure.
   */
  public void setLoadedStatus()
  {
    mCoreLoadStatus = LoadStatus.LOADED;
  }

  @Override
  public void load()
  {
    startLoad(false);
  }

  @Override
  public void retryLoad()
  {
    synchronized (mLock)
    {
      // Only a failed load is reset. A retry after success reaches startLoad in LOADED and just
      // notifies done again.
      if (mCoreLoadStatus == LoadStatus.FAILEDTOLOAD)
      {
        mCoreLoadStatus = LoadStatus.NOTLOADED;
        mCoreError = null;
        mLoadUserDefinedFailure = null;
      }
    }

    startLoad(true);
  }

  @Override
  public CoreError getLoadError()
  {
    return mCoreError;
  }

  @Override
  public LoadStatus getLoadStatus()
  {
    return mCoreLoadStatus;
  }
}
