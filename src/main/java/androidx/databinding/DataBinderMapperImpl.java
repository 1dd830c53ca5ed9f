package androidx.databinding;

/**
 * The app's binder mapper, which DataBindingUtil loads by this name: it joins the mappers of the
 * modules whose layouts are inflated with data binding. A module adds its mapper here.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.mitanix.baseapp.DataBinderMapperImpl());
    addMapper(new com.mitanix.component_gallery.DataBinderMapperImpl());
    addMapper(new com.mitanix.component_access.DataBinderMapperImpl());
    addMapper(new com.mitanix.feature_auth.DataBinderMapperImpl());
    addMapper(new com.mitanix.feature_tutorial.DataBinderMapperImpl());
    addMapper(new com.mitanix.feature_metrics.DataBinderMapperImpl());
    addMapper(new com.mitanix.feature_profile.DataBinderMapperImpl());
    addMapper(new com.mitanix.feature_about.DataBinderMapperImpl());
    addMapper(new com.mitanix.feature_event.DataBinderMapperImpl());
    addMapper(new com.mitanix.feature_dashboard.DataBinderMapperImpl());
    addMapper(new com.mitanix.feature_poll.DataBinderMapperImpl());
    addMapper(new com.mitanix.feature_neighbours.DataBinderMapperImpl());
    addMapper(new com.mitanix.feature_reservation.DataBinderMapperImpl());
    addMapper(new com.mitanix.feature_invite.DataBinderMapperImpl());
    addMapper(new com.mitanix.feature_report.DataBinderMapperImpl());
    addMapper(new com.mitanix.feature_forum.DataBinderMapperImpl());
    addMapper(new databinding.AppDataBinderMapper());
  }
}
