/*
 * Runs one of several jobs from a single Runnable: type picks the job, and the meaning of first,
 * second and third depends on type. Type 2 calls a Callable on whatever thread runs it, then posts
 * a type 1 runner to a Handler so that the Consumer receives the result on that Handler's thread.
 * Type 7 sets an activity window's soft input mode, type 8 fills a RecyclerView from a list, and
 * type 10 fetches a payment order over HTTP and passes it to PayTask on a new thread. Any other
 * type does nothing.
 */
package app.tasks

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldetro.app.MainActivity
import app.ui.GraphicSelectListener
import app.gis.ui.AreaNameAdapter
import androidx.core.util.Consumer
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.util.ArrayList
import java.util.concurrent.Callable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import com.alipay.sdk.app.PayTask
import payment.PaymentRequest

class TaskRunner (val first:Any?,val second:Any?,val third:Any?, val type: Int):Runnable{

    /**
     * Reorders the arguments to (view, list, activity) and sets type 8.
     */
    constructor(list: ArrayList<*>, activity: MainActivity, view: RecyclerView) : this(view, list, activity, 8)

    override fun run() {
        when(type){
            1->{
                (second as Consumer<Any?>).accept(third)
            }
            2->{
                var result:Any?=null
                try {
                    // If call() throws, result stays null and the consumer still receives null.
                    result = (second as Callable<*>).call()

                } catch (e: Exception) {

                }
                val consumer = third as Consumer<*>
                (first as Handler).post(TaskRunner(this, consumer, result, 1))
            }
            7->{//setSoftInputMode
                (fun(){
                    // Any failure, such as a wrong cast or a null window, is swallowed.
                    try{
                        val window: Window? = (second as Activity).window
                        window?.setSoftInputMode(third as Int)
                    }catch (ex:Exception){

                    }
                })()
            }
            8->{
                (fun(){
                    // An empty list leaves the RecyclerView untouched.
                    if((second as MutableList<Any>).size>0){
                        val activity=third as MainActivity
                        val linearLayoutManager = LinearLayoutManager(activity)
                        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
                        (first as  RecyclerView).layoutManager=linearLayoutManager
                        // Every item must be a JSONObject; the adapter gets this copy, while the
                        // listener gets the original list.
                        val dataName= (second as Iterable<org.json.JSONObject>).toMutableList()
                        (first as  RecyclerView).adapter=AreaNameAdapter(dataName)
                        ((first as  RecyclerView).adapter as AreaNameAdapter).notifyDataSetChanged()
                        ((first as  RecyclerView).adapter as AreaNameAdapter).listener=GraphicSelectListener(activity,second)
                    }
                })()

            }
            10->{// 支付宝支付部分
                try {
                    val httpClient = OkHttpClient()
                    val request = Request.Builder()
                    request.url("https://www.payments.example/payment/generic/zfb/zfbFinances.php?amount=" + (second as Float).toString())
                    val r = request.build()
                    // execute() blocks the thread running run() until the response arrives; any
                    // exception in this block reaches the catch below, which still runs e_2(15,
                    // this) on the UI thread.
                    val response: Response = httpClient.newCall(r).execute()
                    if (response.isSuccessful) {
                        val orderInfo: String? = response.body!!.string()
                        // The order string goes to Alipay's cashier; the loading dialog closes when it answers.
                        val orderRunnable = Runnable {
                            // payV2 blocks until the payment flow returns, which is why it runs on
                            // its own thread; its result is discarded.
                            PayTask(PaymentRequest.context as Activity).payV2(orderInfo, true)
                            (first as PaymentRequest).runOnUiThread(androidx.activity.e_2(15, this))
                        }
                        Thread(orderRunnable).start()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    (first as PaymentRequest).runOnUiThread(androidx.activity.e_2(15, this))
                }
            }
        }

    }
}
