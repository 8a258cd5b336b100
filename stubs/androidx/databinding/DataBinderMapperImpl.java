// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler
// generates into an app (not served here): joins the app's own mapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.welsatra.secreateapplock.DataBinderMapperImpl());
    }
}
