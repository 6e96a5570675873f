// Stand-in for androidx.databinding.DataBinderMapperImpl, the glue class the data-binding compiler
// generates for an app and DataBindingUtil loads by name. It merges the app's layout mapper:
// com.telbevik.malltoc.BuiltLayoutMapper (the layouts whose bindings are built), in place of
// LayoutIdMapper until every binding that one names is in the build.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.telbevik.malltoc.BuiltLayoutMapper());
    }
}
