package com.mitanix.feature_reservation

import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import com.mitanix.feature_reservation.databinding.FragmentEditReservationBinding
import com.mitanix.feature_reservation.databinding.FragmentReservationProductListBinding
import com.mitanix.feature_reservation.databinding.ReservationSuccessBinding
import databinding.ProductDetailBinding

/** Binds the reservation screens' data-binding layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
    R.layout.fragment_reservation_success to ::ReservationSuccessBinding,
    R.layout.fragment_reservation_product_list to ::FragmentReservationProductListBinding,
    R.layout.fragment_edit_reservation to ::FragmentEditReservationBinding,
    R.layout.fragment_product_detail to ::ProductDetailBinding,
))
