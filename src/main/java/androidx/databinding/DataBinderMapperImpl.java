/*
 * Registers the app package's mapper so merged binding lookups also search it.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new kr.fenvolio.joajoa.DataBinderMapperImpl());
  }
}
