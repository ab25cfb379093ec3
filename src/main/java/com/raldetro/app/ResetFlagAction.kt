package com.raldetro.app

/**
 * Can be passed wherever a () -> Unit is expected; each call sets the application showTip flag to
 * true.
 */
object ResetFlagAction : () -> Unit {
    override fun invoke() {
        // 将标志位至为true
        DidianMainApplication.getInstance().showTip = true
    }

}
