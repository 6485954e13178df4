/*
 * Drives a countdown label on a verification dialog, updating it once a second as mm:ss and
 * enabling the request-code view when time runs out.
 */
package io.solrerio.conferencingbooking.legacy.ui.components.dialog

import android.os.CountDownTimer
import app.binding.VerificationCodeDialogBinding

class CodeCountDownTimer(
    val binding: VerificationCodeDialogBinding,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {

    override fun onFinish() {
        binding.apply {
            tvRequestCode.isEnabled = true
            tvCountDown.text = "00:00"
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 125500 ms left becomes 125 seconds and shows as 02:05.
        val seconds: Int = (millisUntilFinished / 1000).toInt()
        val minutes: Int = seconds / 60
        val updatedSeconds: Int = seconds % 60
        binding.tvCountDown.text = String.format("%02d:%02d", minutes, updatedSeconds)
    }
}
