/*
 * Each class holds one forum layout's views, looked up by id when the binding is built, and the
 * detail and editor bindings tie those views to their view models in bindViewModel. The detail
 * binding recomputes texts and the visibility of buttons and cards whenever the item, its rendered
 * description or the ownership flag changes. The editor binding copies the loaded title and
 * content into the fields and reports each edit back. All these follows need the lifecycle owner
 * to be set before the view model.
 */
package com.mitanix.feature_forum.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.util.setVisible
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_forum.R
import com.mitanix.feature_forum.ui.viewmodel.CreateEditForumItemViewModel
import com.mitanix.feature_forum.ui.viewmodel.ForumDetailViewModel
import com.mitanix.feature_forum.ui.viewmodel.ForumListViewModel
import com.mitanix.feature_forum.ui.viewmodel.ForumListsViewModel

/** fragment_forum_lists: the forum list types' tabs over their pages. */
class ForumListsBinding(component: Any?, root: View) : FeatureBinding<ForumListsViewModel>(component, root) {
    /**
     * A missing id throws here at construction, since findViewById's null cannot fill a non-null
     * field.
     */
    val tabLayout: TabLayout = root.findViewById(R.id.tab_layout)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
}

/** fragment_forum_list: one list of forum items (ListScreen binds its views). */
class ForumListBinding(component: Any?, root: View) : FeatureBinding<ForumListViewModel>(component, root)

/**
 * fragment_forum_detail: the item's title, text and the offer's code; its redeem, end, edit and
 * delete buttons as the item and the user allow; a card for each way to reach the offer's place.
 */
class ForumDetailBinding(component: Any?, root: View) : FeatureBinding<ForumDetailViewModel>(component, root) {
    val appBar: AppBarLayout = root.findViewById(R.id.app_bar)
    val scrollView: NestedScrollView = root.findViewById(R.id.scroll_view)
    val imagesView: ImageGalleryView = root.findViewById(R.id.images_view)
    val txtTitle: TextView = root.findViewById(R.id.txt_title)
    val txtType: TextView = root.findViewById(R.id.txt_type)
    val txtSubtitle: TextView = root.findViewById(R.id.txt_subtitle)
    val txtDescription: TextView = root.findViewById(R.id.txt_description)
    val txtSpecialMessage: TextView = root.findViewById(R.id.txt_special_message)
    val btnRedeem: Button = root.findViewById(R.id.btn_redeem)
    val btnMarketEnded: Button = root.findViewById(R.id.btn_market_ended)
    val btnEditForumPost: Button = root.findViewById(R.id.btn_edit_forum_post)
    val btnDeleteForumPost: Button = root.findViewById(R.id.btn_delete_forum_post)
    val progressBarUploadingImage: ProgressBar = root.findViewById(R.id.progress_bar_uploading_image)
    val groupCommentsLoadMore: View = root.findViewById(R.id.group_comments_load_more)
    val txtCommentsLoadMore: TextView = root.findViewById(R.id.txt_comments_load_more)
    val progressBarComments: ProgressBar = root.findViewById(R.id.progress_bar_comments)
    val recyclerComments: RecyclerView = root.findViewById(R.id.recycler_comments)
    val layoutCreateMessage: View = root.findViewById(R.id.layout_create_message)
    val inputMessageContainer: View = root.findViewById(R.id.input_message_container)
    val inputMessage: EditText = root.findViewById(R.id.input_message)
    val cardSendMessage: MaterialCardView = root.findViewById(R.id.card_send_message)

    override fun bindViewModel(viewModel: ForumDetailViewModel) {
        viewModel.item.follow { item ->
            txtTitle.text = item?.title
            // An offer's code shows once it is redeemed; until then, the redeem button.
            txtSpecialMessage.text = item?.redeemCode?.let { root.context.getString(R.string.forum_redeem_code, it) }
            // Example: a redeemed offer with a code set shows the message; used being null or
            // false hides it even when a code exists, though its text is still set.
            txtSpecialMessage.setVisible(item?.used == true && item.redeemCode != null)
            // A used value of null counts as not redeemed, so a special offer without that flag
            // still shows the button; a null item hides it.
            btnRedeem.setVisible(item?.type == ForumItemType.SPECIAL_OFFER && item.used != true)
            // Each place card shows only when its value has non-blank text, and a null item hides
            // all four; the store link card follows placeFacebookNumber.
            mapOf(R.id.card_website to item?.placeWebsite, R.id.card_phone to item?.placePhoneNumber,
                R.id.card_email to item?.placeEmail, R.id.card_store_link to item?.placeFacebookNumber)
                .forEach { (card, value) -> root.findViewById<View>(card).setVisible(!value.isNullOrBlank()) }
        }
        viewModel.description.follow { txtDescription.text = it }
        // The author edits or deletes a post or a market, and ends a market not yet ended.
        viewModel.isOwnItemLive.follow { own ->
            val item = viewModel.item.value
            // Example: own and MARKET gives true; own and SPECIAL_OFFER, or a null item, gives
            // false.
            val editable = own && item?.type in listOf(ForumItemType.POST, ForumItemType.MARKET)
            btnEditForumPost.setVisible(editable)
            btnDeleteForumPost.setVisible(editable)
            // An ended value of null counts as not ended, so for an own market only ended == true
            // hides the button.
            btnMarketEnded.setVisible(own && item?.type == ForumItemType.MARKET && item.ended != true)
        }
    }
}

/** fragment_create_edit_forum_item: the title and text, two-way with the view model; publish. */
class CreateEditForumItemBinding(component: Any?, root: View) : FeatureBinding<CreateEditForumItemViewModel>(component, root) {
    val scrollViewContent: NestedScrollView = root.findViewById(R.id.scroll_view_content)
    /**
     * Held as a plain View, so only View members are reachable through it.
     */
    val spinnerForumTargetType: View = root.findViewById(R.id.spinner_forum_target_type)
    val typeAutoComplete: MaterialAutoCompleteTextView = root.findViewById(R.id.type_auto_complete)
    val textInputLayout: TextInputLayout = root.findViewById(R.id.text_input_layout)
    val titleInput: EditText = root.findViewById(R.id.title_input)
    val contentLayout: TextInputLayout = root.findViewById(R.id.content_layout)
    val contentInput: EditText = root.findViewById(R.id.content_input)
    val btnPublish: Button = root.findViewById(R.id.btn_publish)

    override fun bindViewModel(viewModel: CreateEditForumItemViewModel) {
        // A loaded item's text fills the fields; what is typed goes back.
        viewModel.titleText.follow { if (it != null && it != titleInput.text.toString()) titleInput.setText(it) }
        // As with the title, text is copied in only when it is non-null and differs from the
        // field, since setText fires the watcher added below and would send the same text back to
        // the view model.
        viewModel.contentText.follow { if (it != null && it != contentInput.text.toString()) contentInput.setText(it) }
        // The view model methods take the text, start, before and count of each change as
        // TextWatcher.onTextChanged gives them; a null text arrives as empty.
        titleInput.onTextChanged(viewModel::onTitleChanged)
        contentInput.onTextChanged(viewModel::onContentChanged)
    }
}
