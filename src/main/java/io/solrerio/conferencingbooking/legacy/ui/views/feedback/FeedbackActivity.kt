/*
 * Collects a one-to-five smiley rating and a text comment, then sends them through the view model.
 * The binding is built lazily and first used in onCreate, which sets it as the content view and
 * sets up the toolbar before setupViews wires the listeners. Tapping a face enlarges its icon.
 * After 500 ms it stores the rating in the view model and swaps the back-button area for the
 * comment form. Submit sends the trimmed comment with the stored rating, and a success result
 * shows a thanks alert whose positive button closes the screen.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.feedback

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import io.solrerio.conferencingbooking.R
import io.solrerio.conferencingbooking.legacy.ui.BaseActivity
import io.solrerio.conferencingbooking.legacy.ui.viewmodels.FeedbackViewModel
import io.solrerio.conferencingbooking.utils.Resource
import app.binding.FeedbackBinding
import io.solrerio.conferencingbooking.databinding.ToolbarBinding
import ui.dialog.solrerioAlert
import kotlinx.coroutines.launch

class FeedbackActivity : BaseActivity() {

    /**
     * The layout is inflated with no parent, so its root can be passed to setContentView. Every
     * lookup below runs on first access and throws if the layout lacks that id.
     */
    private val binding: FeedbackBinding by lazy {

        val inflater = layoutInflater.inflate(R.layout.activity_feedback, null, false)

        // Fails with the resource name of the first required view that is missing
        fun <T : View> requireView(id: Int): T =
            inflater.findViewById<T>(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(inflater.resources.getResourceName(id))
                )

        val toolbar = ToolbarBinding.bind(requireView<View>(R.id.appbar_default))
        val btnBack = requireView<Button>(R.id.btn_back)
        val btnNoThanks = requireView<AppCompatButton>(R.id.btn_no_thanks)
        val btnSubmit = requireView<AppCompatButton>(R.id.btn_submit)
        val inputComment = requireView<EditText>(R.id.inputComment)
        val ivRateBad = requireView<ImageView>(R.id.iv_rate_bad)
        val ivRateGood = requireView<ImageView>(R.id.iv_rate_good)
        val ivRateGreat = requireView<ImageView>(R.id.iv_rate_great)
        val ivRateOkay = requireView<ImageView>(R.id.iv_rate_okay)
        val ivRateTerrible = requireView<ImageView>(R.id.iv_rate_terrible)
        val layoutBtnBack = requireView<LinearLayout>(R.id.layoutBtnBack)
        // This view is looked up only to check that it exists. It is not kept in the binding.
        requireView<LinearLayout>(R.id.layoutChooseSmily)
        val layoutForm = requireView<LinearLayout>(R.id.layoutForm)
        // The cast requires the layout's root element to be a ConstraintLayout. Any other root
        // throws a ClassCastException here.
        FeedbackBinding(
            inflater as ConstraintLayout,
            toolbar,
            btnBack,
            btnNoThanks,
            btnSubmit,
            inputComment,
            ivRateBad,
            ivRateGood,
            ivRateGreat,
            ivRateOkay,
            ivRateTerrible,
            layoutBtnBack,
            layoutForm,
        )
    }

    /**
     * viewModels() ties the view model to this activity, so selectedRating lives in the view model
     * rather than in the views.
     */
    private val viewModel: FeedbackViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first access to binding triggers the lazy inflation.
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.toolbar as MaterialToolbar)
        // The up arrow is hidden, and the layout's own back button finishes the screen.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (binding.toolbar.toolbar as MaterialToolbar).setTitle(resources.getString(R.string.give_feedback))
        setupViews()
    }

    override fun setupViews() {
        // The form stays hidden until a rating is picked. Submit starts disabled because the
        // comment is empty.
        binding.layoutForm.visibility = View.GONE
        binding.btnSubmit.isEnabled = false

        // Submit is only enabled while a comment is entered
        binding.inputComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any character enables submit, spaces included. For example, "  " enables it, and
                // the message sent is then "" after trimming.
                binding.btnSubmit.isEnabled = s.toString().isNotEmpty()
            }

            override fun afterTextChanged(s: Editable) {}
        })


        // Each face passes a fixed rating, from 1 for terrible up to 5 for great.
        binding.ivRateTerrible.setOnClickListener {
            highlightRating(1)
        }

        binding.ivRateBad.setOnClickListener {
            highlightRating(2)
        }


        binding.ivRateOkay.setOnClickListener {
            highlightRating(3)
        }

        binding.ivRateGood.setOnClickListener {
            highlightRating(4)
        }

        binding.ivRateGreat.setOnClickListener {
            highlightRating(5)
        }

        binding.btnNoThanks.setOnClickListener {
        }


        binding.btnSubmit.setOnClickListener {
            // Outer whitespace is removed before sending. For example, " ok " is sent as "ok".
            submitFeedback(binding.inputComment.text.trim().toString())
        }

        binding.btnBack.setOnClickListener { finish() }
    }

    private fun highlightRating(rating: Int) {

        // Only the tapped icon switches to its big drawable, and icons from earlier taps are not
        // reset. A value outside 1 to 5 changes no icon.
        when (rating) {
            1 -> binding.ivRateTerrible.setImageResource(R.drawable.icon_feedback_teriable_big)
            2 -> binding.ivRateBad.setImageResource(R.drawable.icon_feedback_bad_big)
            3 -> binding.ivRateOkay.setImageResource(R.drawable.icon_feedback_okay_big)
            4 -> binding.ivRateGood.setImageResource(R.drawable.icon_feedback_good_big)
            5 -> binding.ivRateGreat.setImageResource(R.drawable.icon_feedback_great_big)
        }

        // Store the rating and switch to the comment form after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            viewModel.selectedRating = rating

            binding.layoutBtnBack.visibility = View.GONE
            binding.layoutForm.visibility = View.VISIBLE
        }, 500)
    }

    private fun submitFeedback(message: String) {
        // lifecycleScope cancels the collection when the activity is destroyed.
        lifecycleScope.launch {
            // The rating is read when submit is tapped. collect handles each emitted state in
            // order until the flow completes.
            viewModel.feedbackUseCase(viewModel.selectedRating, message).collect {
                when (it) {
                    is Resource.Success -> {
                        // On success, loading is hidden and a thanks alert with a blank title
                        // appears. Its positive button finishes the activity.
                        hideLoading()
                        solrerioAlert(
                            this@FeedbackActivity,
                            "",
                            getString(R.string.thanks_feedback),
                            false
                        , positiveButtonAction = { _, _ ->
                            finish()
                        }).show()
                    }
                    is Resource.Failure -> {
                        // A failure only hides loading. The form stays open, so the user can
                        // submit again.
                        hideLoading()
                    }
                    is Resource.Empty -> {
                        showDialog(null)
                    }
                    else -> {}
                }
            }
        }
    }
}
