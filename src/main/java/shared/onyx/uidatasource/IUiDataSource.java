/*
 * Starts a refresh of a fillable; UiDataSource fetches in the background and fills later.
 */
package shared.onyx.uidatasource;

public interface IUiDataSource<T> {
  void refresh(IFillable<T> fillable);
}
