/*
 * Shows one forum item's detail screen. It reads the item, images, comments and flags from
 * ForumDetailViewModel's LiveData into the binding, and turns taps, comment input and dialog
 * confirmations into view model calls. onViewCreated creates the comment adapter before
 * observeViewModel runs, because the commentItems observer writes into that adapter. As a
 * FragmentContentHost, it forwards onViewCreated and onViewStateRestored to that interface and
 * supplies the content views it asks for. The fragment keeps no screen state of its own beyond the
 * adapter and the binding.
 */
package com.mitanix.feature_forum.ui.view

import app.util.copyToClipboard
import app.util.sendEmail
import forum.ui.MessageListAdapter
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.card.MaterialCardView
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.feature_forum.ui.viewmodel.ForumDetailViewModel
import app.forum.ForumScreen
import com.mitanix.feature_forum.databinding.ForumDetailBinding
import app.photocapture.FragmentContentHost
import app.util.openUrl
import customlink.inflateCustomLinkViews
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.mitanix.feature_forum.R
import app.ui.util.hideKeyboard
import app.ui.util.setVisible

class ForumDetailFragment : BaseFragment<ForumDetailBinding>(R.layout.fragment_forum_detail), FragmentContentHost {

    // ---------------------------------------------------------
    // VIEW MODEL
    // ---------------------------------------------------------
    // The fragment arguments are handed to the view model as injection parameters
    override val viewModel: ForumDetailViewModel by viewModel {
        // When arguments is null, an empty parametersOf() is passed, so the view model gets no
        // Bundle.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    /**
     * Built on each read from the current binding. The image container is added only if the item
     * already holds images at that moment.
     */
    private val shownViews: List<View>
        get() = mutableListOf<View>(
            binding.txtTitle,
            binding.txtType,
            binding.txtSubtitle,
            binding.txtSpecialMessage
        ).apply {
            val item = viewModel.item.value
            // A null item makes item?.images null, which counts as empty, so only the four text
            // views are returned.
            if (!item?.images.isNullOrEmpty()) {
                add(binding.imagesView.findViewById(R.id.imgPlaceholder))
            }
        }
    /**
     * Each call builds a fresh list, so it holds four or five views depending on the item at call
     * time.
     */
    override fun getContentViews() = shownViews

    private lateinit var commentAdapter: MessageListAdapter

    // ---------------------------------------------------------
    // LIFECYCLE
    // ---------------------------------------------------------
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The explicit super<...> picks each supertype's implementation; the host version also
        // takes the fragment itself as an argument.
        super<BaseFragment>.onViewCreated(view, savedInstanceState)

        super<FragmentContentHost>.onViewCreated(this, view)

        // The first callback gets the tapped comment and skips author navigation when
        // authorIsDeleted is set; the second callback does nothing.
        commentAdapter = MessageListAdapter(
            { comment ->
                if (!comment.authorIsDeleted) viewModel.navigateToAuthor(comment.author)
            },
            { }
        )

        binding.recyclerComments.apply {
            // With reverseLayout, the first adapter item is drawn at the bottom of the list.
            layoutManager = LinearLayoutManager(context).apply { reverseLayout = true }
            // Nested scrolling is off, and the comments scroll with binding.scrollView, which
            // scrollTrigger moves to the bottom.
            isNestedScrollingEnabled = false
            // Without an item animator, replacing the adapter data shows no change animations.
            itemAnimator = null
            adapter = commentAdapter
        }

        // observeViewModel ends by disabling the send card, so sending stays off until the
        // TextWatcher sees text.
        observeViewModel()
        bindClickListeners()

        binding.txtDescription.movementMethod = LinkMovementMethod.getInstance()
        // The gallery gets the tapped image plus whatever imageList holds at tap time.
        binding.imagesView.onImageClickListener = { image, _ ->
            GalleryDialogFragment.show(this, childFragmentManager, image, viewModel.imageList.value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseFragment>.onCreate(savedInstanceState)
        // Called in onCreate, before the fragment has a view.
        showContentAfterLayout(this)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewStateRestored(savedInstanceState)
        super<FragmentContentHost>.onViewStateRestored(this, savedInstanceState)
    }

    // ---------------------------------------------------------
    // COMMENTS
    // ---------------------------------------------------------
    private fun sendComment() {
        // The text is sent as typed; a whitespace-only message passes, because the send card is
        // only gated on emptiness.
        viewModel.postComment(binding.inputMessage.text.toString())
        // Clearing the field fires the TextWatcher with empty text, which disables the send card
        // again.
        binding.inputMessage.setText("")
    }

    // ---------------------------------------------------------
    // LISTENERS & OBSERVERS
    // ---------------------------------------------------------
    private fun bindClickListeners() {
        binding.btnMarketEnded.setOnClickListener { showMarketEndedDialog() }
        binding.btnRedeem.setOnClickListener { showRedeemDialog() }
        binding.cardSendMessage.setOnClickListener {
            sendComment()
            requireActivity().hideKeyboard()
        }
        // The send action only fires when the card is enabled, which means the field is non-empty.
        // The listener returns true for every actionId, so all editor actions are consumed.
        binding.inputMessage.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND && binding.cardSendMessage.isEnabled) {
                sendComment()
                requireActivity().hideKeyboard()
            }
            true
        }
        // Returning true consumes every touch on the container. The only effect is a SHOW_IMPLICIT
        // request to open the keyboard for the input.
        binding.inputMessageContainer.setOnTouchListener { _, _ ->
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(binding.inputMessage, InputMethodManager.SHOW_IMPLICIT)
            true
        }
        binding.inputMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Example: typing "a" enables the card, and deleting back to "" disables it.
                binding.cardSendMessage.isEnabled = !s.isNullOrEmpty()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.txtCommentsLoadMore.setOnClickListener { viewModel.clearComments() }
        // These cards are looked up by id, so if a card is missing the lookup gives null and no
        // listener is set. Each tap reads the item at tap time and does nothing while the field is
        // null.
        view?.findViewById<MaterialCardView>(R.id.card_website)
            ?.setOnClickListener {
                viewModel.item.value?.placeWebsite?.let { requireContext().openUrl(it) }
            }
        view?.findViewById<MaterialCardView>(R.id.card_phone)
            ?.setOnClickListener {
                viewModel.item.value?.placePhoneNumber?.let { requireContext().copyToClipboard(it) }
            }
        view?.findViewById<MaterialCardView>(R.id.card_email)
            ?.setOnClickListener {
                viewModel.item.value?.placeEmail?.let { requireContext().sendEmail(it) }
            }
        view?.findViewById<MaterialCardView>(R.id.card_store_link)
            ?.setOnClickListener {
                // The store link card opens placeFacebookNumber as a URL.
                viewModel.item.value?.placeFacebookNumber?.let { requireContext().openUrl(it) }
            }
        binding.btnEditForumPost.setOnClickListener { viewModel.openItemEditor() }
        binding.btnDeleteForumPost.setOnClickListener { showDeletePostDialog() }
    }

    private fun observeViewModel() {
        viewModel.item.observe(viewLifecycleOwner) { item ->
            if (item != null) {
                // The subtitle text comes from renderText, whose callback sends the user to the
                // item's author; LinkMovementMethod lets its links take taps.
                binding.txtSubtitle.movementMethod = LinkMovementMethod.getInstance()
                binding.txtSubtitle.text =
                    item.renderText(binding.txtSubtitle.context) { viewModel.navigateToAuthor(item.author) }
            }
        }
        viewModel.typeLabelRes.observe(viewLifecycleOwner) { res ->
            res?.let { binding.txtType.setText(it) }
        }
        viewModel.isOwnItemLive.observe(viewLifecycleOwner) {
            // A change in ownership rebuilds the options menu.
            requireActivity().invalidateOptionsMenu()
        }
        viewModel.imageList.observe(viewLifecycleOwner) { images ->
            binding.imagesView.images = images
        }
        // The load-more group is only updated while commentsFailed has a value. Example:
        // refreshing false and failed false shows it, while refreshing true hides it.
        viewModel.commentsRefreshing.observe(viewLifecycleOwner) { refreshing ->
            binding.progressBarComments.setVisible(refreshing == true)
            viewModel.commentsFailed.value?.let { failed ->
                binding.groupCommentsLoadMore.setVisible(refreshing == false && failed != true)
            }
        }
        // Same as above, but keyed on emptiness: non-empty with no failure shows load-more.
        viewModel.commentsEmpty.observe(viewLifecycleOwner) { empty ->
            binding.progressBarComments.setVisible(viewModel.commentsRefreshing.value == true)
            viewModel.commentsFailed.value?.let { failed ->
                binding.groupCommentsLoadMore.setVisible(empty == false && failed != true)
            }
        }
        viewModel.commentItems.observe(viewLifecycleOwner) { comments ->
            binding.recyclerComments.post { commentAdapter.data = comments!! }
        }
        viewModel.scrollTrigger.observe(viewLifecycleOwner) { trigger ->
            if (trigger!!) {
                // The app bar is collapsed first, and the full scroll is posted so it runs after
                // layout.
                binding.appBar.setExpanded(false)
                binding.scrollView.post { binding.scrollView.fullScroll(View.FOCUS_DOWN) }
            }
        }
        viewModel.combinedState.observe(viewLifecycleOwner) { enabled ->
            binding.layoutCreateMessage.setVisible(enabled!!)
        }
        // isBookmarkedLive drives the image upload progress bar; a null value throws at !!.
        viewModel.isBookmarkedLive.observe(viewLifecycleOwner) { generating ->
            binding.progressBarUploadingImage.setVisible(generating!!)
        }
        // Each emission rebuilds the links in layout_custom_links: the first callback goes to
        // openLink, the second to handleLink.
        viewModel.filters.observe(viewLifecycleOwner) { values ->
            inflateCustomLinkViews(
                this,
                R.id.layout_custom_links,
                values,
                { viewModel.navigator.openLink(it) },
                { viewModel.navigator.handleLink(it) }
            )
        }

        // Sets the starting state, so sending is off before the user types.
        binding.cardSendMessage.isEnabled = false
    }

    // ---------------------------------------------------------
    // DIALOGS
    // ---------------------------------------------------------
    private fun showDeletePostDialog() {
        // This is the only dialog given an id (-111); the No button's action is empty.
        val dialog = requireActivity().createDialog(
            title = getString(R.string.forum_delete_post_title),
            message = null,
            cancelable = true,
            id = -111,
            firstButton = Triple(
                getString(R.string.yes),
                R.drawable.ic_delete
            ) { viewModel.deleteItem() },
            secondButton = Triple(
                getString(R.string.no),
                R.drawable.ic_cancel
            ) { }
        )
        dialog.show()
    }

    /**
     * Only Yes calls endMarketItem.
     */
    private fun showMarketEndedDialog() {
        val dialog = requireActivity().createDialog(
            title = getString(R.string.forum_market_ended_title),
            message = getString(R.string.forum_market_ended_message),
            cancelable = true,
            firstButton = Triple(
                getString(R.string.yes),
                R.drawable.ic_agreement_popup_button
            ) { viewModel.endMarketItem() },
            secondButton = Triple(
                getString(R.string.no),
                R.drawable.ic_cancel
            ) { }
        )
        dialog.show()
    }

    /**
     * Only Yes calls redeemSpecialOffer.
     */
    private fun showRedeemDialog() {
        val dialog = requireActivity().createDialog(
            title = getString(R.string.forum_redeem_title),
            message = getString(R.string.forum_redeem_message),
            cancelable = true,
            firstButton = Triple(
                getString(R.string.yes),
                R.drawable.ic_agreement_popup_button
            ) {
                viewModel.redeemSpecialOffer()
            },
            secondButton = Triple(
                getString(R.string.no),
                R.drawable.ic_cancel
            ) { }
        )
        dialog.show()
    }

    // ---------------------------------------------------------
    // ABSTRACT
    // ---------------------------------------------------------
    override fun isContentAvailable(): Boolean = false

    /**
     * Tags this screen as ForumScreen.Detail for analytics.
     */
    override val analyticsScreen = ForumScreen.Detail
}
