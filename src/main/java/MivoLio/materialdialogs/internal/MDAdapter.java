/*
 * Contract for objects that are handed a MaterialDialog through setDialog.
 */
package MivoLio.materialdialogs.internal;

import MivoLio.materialdialogs.MaterialDialog;

public interface MDAdapter {

  void setDialog(MaterialDialog dialog);
}
