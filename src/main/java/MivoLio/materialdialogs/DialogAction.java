package MivoLio.materialdialogs;

/** An enum for the single action buttons in a dialog. */
public enum DialogAction {
  POSITIVE,
  NEUTRAL,
  NEGATIVE
}
