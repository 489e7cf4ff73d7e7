package app.magnifier;

import C.K.*;

/**
 * One named configuration of {@link SettingsPainter}: a strategy implementation per kind, null
 * where the configuration has none.
 */
final class RealizerConfiguration {
  BY byImpl;
  qm qmImpl;
  Q4 q4Impl;
  BO boImpl;
  rg rgImpl;
  gK gkImpl;
  rj rjImpl;
  q3 q3Impl;
  JP jpImpl;
  Ce ceImpl;
  qC qcImpl;
  C.K.C.I iImpl;
  rI riImpl;
  Configurator configurator;
  c cImpl;
  X xImpl;
  kp kpImpl;

  /** The name is the key the configuration is registered under; it is not kept here. */
  RealizerConfiguration(String name) {
  }
}
