package com.mitanix.feature_forum

import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import com.mitanix.feature_forum.databinding.CreateEditForumItemBinding
import com.mitanix.feature_forum.databinding.ForumDetailBinding
import com.mitanix.feature_forum.databinding.ForumListBinding
import com.mitanix.feature_forum.databinding.ForumListsBinding

/** Binds the forum screens' data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
    R.layout.fragment_forum_lists to ::ForumListsBinding,
    R.layout.fragment_forum_list to ::ForumListBinding,
    R.layout.fragment_forum_detail to ::ForumDetailBinding,
    R.layout.fragment_create_edit_forum_item to ::CreateEditForumItemBinding,
))
