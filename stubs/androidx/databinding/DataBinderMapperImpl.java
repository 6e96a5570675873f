// Stand-in for androidx.databinding.DataBinderMapperImpl, the glue class the data-binding compiler
// generates for an app and DataBindingUtil loads by name. It merges the app's layout mapper,
// com.telbevik.malltoc.LayoutIdMapper.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.telbevik.malltoc.LayoutIdMapper());
    }
}
