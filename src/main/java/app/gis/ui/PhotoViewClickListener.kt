package app.gis.ui

import android.content.Context
import android.view.View
import android.widget.Toast

import com.raldetro.app.gis_tools.DidianWebPhotoView


import java.io.File
import java.util.concurrent.TimeUnit

class PhotoViewClickListener(
    val photoView: DidianWebPhotoView,
    val action: Int,  // 0 = load image, 1 = action for logged-in users, other = close
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // The button is disabled while a download is in flight, so repeated taps can't
                // start parallel loads into the same cache file.
                photoView.binding.loadingView.visibility = View.VISIBLE
                view.isEnabled = false
                val dataUrl: String = photoView.imageUrl

                photoView.cacheFile = File(
                    "${photoView.externalCacheDir?.absolutePath}load.jpg"
                )
                if (!photoView.cacheFile!!
                        .getParentFile()
                        .exists()
                ) {
                    photoView.cacheFile!!
                        .getParentFile().mkdirs()
                }

                photoView.loadTask = null

                val request =
                    k9.g0_2()
                        .d("http://www.photoserver.example$dataUrl")
                        .a()

                // The HTTP client and its 10 MB disk cache are built once per screen and reused on
                // later taps.
                if (photoView.imageLoader == null) {
                    val cacheDirectory = photoView.cacheDir
                    val clientBuilder = k9.d0_2()
                    clientBuilder.f = true
                    val unit = TimeUnit.SECONDS
                    clientBuilder.s = l9.b_2.b(15L, unit)
                    clientBuilder.u = l9.b_2.b(20L, unit)
                    clientBuilder.t = l9.b_2.b(20L, unit)
                    // 10 MB cache
                    clientBuilder.k = k9.h_2(cacheDirectory.absoluteFile, 10485760)
                    photoView.imageLoader = k9.e0_2(clientBuilder)
                }

                photoView.loadTask = o9.j_2(photoView.imageLoader as k9.e0_2, request, false)

                photoView.loadTask!!.e(PhotoDownloadCallback(photoView, 0))
            }
            1 -> {
                val prefs = photoView.applicationContext
                    ?.getSharedPreferences("app_user_info", Context.MODE_PRIVATE)!!
                // A user with no stored grade defaults to 3. Only grade 5 or above may run this
                // action.
                val grade = prefs.getInt("grade", 3)
                if (grade > 4) {
                    DidianWebPhotoView.showSpinner(photoView, 0, true, 3)
                    Thread { androidx.lifecycle.l0_2(
                            2,
                            photoView
                        ).invoke() }.start()
                } else {
                    Toast.makeText(photoView, "登录用户可操作！", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Any action code other than 0 or 1 closes the screen.
                photoView.finish()
            }
        }
    }
}
