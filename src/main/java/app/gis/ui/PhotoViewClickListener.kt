/*
 * Handles the three buttons of the photo viewer screen, chosen by action: 0 downloads the image
 * over HTTP, 1 saves the downloaded file to the gallery for users whose stored grade is above 4,
 * and any other value closes the screen. The download reuses one OkHttpClient kept on the
 * DidianWebPhotoView and hands the response to PhotoDownloadCallback. Action 1 reads
 * photoView.cacheFile, which action 0 assigns, so cacheFile must already be set when action 1 runs
 * or the !! throws.
 */
package app.gis.ui

import android.content.Context
import android.provider.MediaStore
import android.view.View
import android.widget.Toast

import com.raldetro.app.gis_tools.DidianWebPhotoView


import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request

class PhotoViewClickListener(
    val photoView: DidianWebPhotoView,
    val action: Int,  // 0 = load image, 1 = action for logged-in users, other = close
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                photoView.myphotoxml.progress.visibility = View.VISIBLE
                // Disabling the clicked button keeps a second tap from enqueuing another call
                // while this one is in flight; nothing in this method turns it back on.
                view.isEnabled = false
                val dataUrl: String = photoView.imageUrl

                // The path is the external cache dir's absolute path with load.jpg appended
                // directly, so every load reuses and overwrites the same file name.
                photoView.cacheFile = File(
                    "${photoView.externalCacheDir?.absolutePath}load.jpg"
                )
                // Missing parent directories are created first so the file can be written there
                // later.
                if (!photoView.cacheFile!!
                        .getParentFile()
                        .exists()
                ) {
                    photoView.cacheFile!!
                        .getParentFile().mkdirs()
                }

                photoView.loadTask = null

                val request =
                    Request.Builder()
                        .url("http://www.photoserver.example$dataUrl")
                        .build()

                // The client is built once and kept on photoView, so later loads share its
                // connection pool and its 10485760-byte (10 MiB) disk cache under cacheDir.
                if (photoView.imageLoader == null) {
                    val cacheDirectory = photoView.cacheDir
                    val clientBuilder = OkHttpClient.Builder()
                    clientBuilder.retryOnConnectionFailure(true)
                    val unit = TimeUnit.SECONDS
                    clientBuilder.connectTimeout(15L, unit)
                    clientBuilder.readTimeout(20L, unit)
                    clientBuilder.writeTimeout(20L, unit)
                    // 10 MB cache
                    clientBuilder.cache(Cache(cacheDirectory.absoluteFile, 10485760))
                    photoView.imageLoader = clientBuilder.build()
                }

                photoView.loadTask = photoView.imageLoader!!.newCall(request)

                // enqueue runs the call on OkHttp's dispatcher thread and returns at once;
                // progress and result handling are left to PhotoDownloadCallback with mode 0.
                photoView.loadTask!!.enqueue(PhotoDownloadCallback(photoView, 0))
            }
            1 -> {
                val prefs = photoView.applicationContext
                    ?.getSharedPreferences("app_user_info", Context.MODE_PRIVATE)!!
                // A missing grade defaults to 3, which fails the > 4 test, so a user with no
                // stored grade gets the toast.
                val grade = prefs.getInt("grade", 3)
                if (grade > 4) {
                    DidianWebPhotoView.showSpinner(photoView)
                    // Saves the loaded original into the gallery; PhotoTask 6 then reports it.
                    Thread {
                        // insertImage copies the file into MediaStore and does disk I/O, which is
                        // why it runs on its own thread instead of the UI thread.
                        MediaStore.Images.Media.insertImage(photoView.contentResolver, photoView.cacheFile!!.path, photoView.fileName, null)
                        photoView.runOnUiThread(PhotoTask(photoView, 6))
                    }.start()
                } else {
                    Toast.makeText(photoView, "登录用户可操作！", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                photoView.finish()
            }
        }
    }
}
