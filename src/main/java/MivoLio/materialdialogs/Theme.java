package MivoLio.materialdialogs;

/** Represents a light or dark theme for the dialog. */
public enum Theme {
  LIGHT,
  DARK
}
