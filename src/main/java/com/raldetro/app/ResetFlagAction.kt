package com.raldetro.app

/**
 * Can be passed wherever a () -> Unit is expected; each call sets the application readyFlag to
 * true.
 */
object ResetFlagAction : () -> Unit {
    override fun invoke() {
        // 将标志位至为true
        DidianMainApplication.getInstance().readyFlag = true
    }

}
