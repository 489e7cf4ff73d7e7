package C.K;

import app.magnifier.SettingsPainter;

/**
 * Configurator strategy of a realizer configuration: runs when the configuration is applied.
 */
public interface Configurator {

  /**
   * Configures the given realizer, e.g. its size or colours.
   */
  void configure(SettingsPainter realizer);
}
