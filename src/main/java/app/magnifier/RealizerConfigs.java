/*
 * Holds named realizer configurations, each a RealizerConfiguration whose fields are filled from a
 * map keyed by Class objects. register builds such a configuration and stores it under a name,
 * lookup reads one field back by type, and apply attaches a registered configuration to a
 * SettingsPainter. install attaches a configuration built from a map without touching the
 * registry. refresh runs the configuration's configurator, if any, before the painter updates and
 * repaints.
 */
package app.magnifier;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import C.K.*;

/**
 * Manages the named configurations of {@link SettingsPainter} instances.
 */
public final class RealizerConfigs {
  private RealizerConfigs() {
  }
  
  /**
   * It is named DEFAULT but is not placed into configs by this class, so name-based lookups do not
   * find it.
   */
  final private RealizerConfiguration defaultConfig = new RealizerConfiguration("DEFAULT");
  
  Map configs = new HashMap();

  /**
   * A read-only live view of the keys, so it reflects later register and unregister calls without
   * being rebuilt.
   */
  Set configNames = Collections.unmodifiableSet(configs.keySet());

  public Map createMap() {
    return new HashMap();
  }
  
  public void register( String configName, Map configuration ) {
    final RealizerConfiguration config =
      buildConfig(
          configName,
          configuration);
    // Registering a name that already exists replaces the stored configuration. Painters that
    // already hold the old object keep it until apply is called again.
    configs.put( configName, config );
  }

  /**
   * Returns null for an unknown name or an unlisted type.
   */
  public Object lookup(
      final String configuration,
      final Class type)
  {
    final RealizerConfiguration config =
      (RealizerConfiguration) configs.get( configuration);
    if ( config == null ) {
      return null;      
    }
    
    // Types are compared by identity, so a subclass of a listed type yields null.
    if ( type == BY.class ) {
      return config.byImpl;
    }
    if ( type == qm.class ) {
      return config.qmImpl;
    }
    if ( type == Q4.class ) {
      return config.q4Impl;
    }
    
    if ( type == BO.class ) {
      return config.boImpl;
    }
    if ( type == rg.class ) {
      return config.rgImpl;
    }
    if ( type == gK.class ) {
      return config.gkImpl;
    }
    if ( type == rj.class ) {
      return config.rjImpl;
    }
    if ( type == q3.class ) {
      return config.q3Impl;
    }
    if ( type == JP.class ) {
      return config.jpImpl;
    }
    if ( type == Ce.class ) {
      return config.ceImpl;
    }
    if ( type == qC.class ) {
      return config.qcImpl;
    }
    if ( type == C.K.C.I.class ) {
      return config.iImpl;
    }
    if ( type == rI.class ) {
      return config.riImpl;
    }
    if ( type == Configurator.class ) {
      return config.configurator;
    }
    if ( type == c.class ) {
      return config.cImpl;
    }
    if ( type == X.class ) {
      return config.xImpl;
    }
    if ( type == kp.class ) {
      return config.kpImpl;
    }
    return null;
  }
  
  RealizerConfiguration getDefault() {
    return defaultConfig;
  }
  
  RealizerConfiguration getConfig(final String configName) {
    final RealizerConfiguration config =
      (RealizerConfiguration) configs.get(configName);
    
    // Unlike lookup, an unknown name here fails with an IllegalArgumentException.
    if ( config == null ) {
      throw new IllegalArgumentException(
          "Given configuration for GenericNodeRealizer does not exist: \"" +
          configName +
          "\"" );      
    }
    return config;
  }
  
  public void apply(
      SettingsPainter realizer,
      String configuration)
  {
    final RealizerConfiguration config =
      getConfig(configuration);
    // The comparison is by reference. Applying the same name again does nothing, but after that
    // name is re-registered the new object differs and triggers a refresh.
    if ( realizer.configuration != config ) {
      realizer.configuration = config;
      refresh( realizer );
    }
  }
  
  public Set getConfigNames() {
    return configNames;
  }

  public void unregister( String configName ) {
    configs.remove( configName );
  }

  /**
   * Lets the configurator of the realizer's configuration, if there is one,
   * configure the given realizer and then updates the realizer.
   */
  static void refresh( SettingsPainter realizer ) {
    Configurator configurator =
      realizer.configuration.configurator;
    if ( configurator != null ) {
      configurator.configure( realizer );
    }
    realizer.configurationChanged();
    realizer.repaint();
  }

  static void install(
      SettingsPainter gnr,
      String config,
      Map map)
  {
    gnr.configuration = buildConfig( config, map );
    refresh( gnr );
  }
  
  private static RealizerConfiguration buildConfig(String config, Map map) {
    // A missing key leaves its field null. A value whose type does not match its key throws
    // ClassCastException here, before anything is stored or assigned.
    RealizerConfiguration c = new RealizerConfiguration(config);
    c.byImpl = (BY) map.get( BY.class );
    c.qmImpl = (qm) map.get( qm.class );
    c.q4Impl = (Q4) map.get( Q4.class );
    c.boImpl = (BO) map.get( BO.class );
    c.rgImpl = (rg) map.get( rg.class );
    c.gkImpl = (gK) map.get( gK.class );
    c.rjImpl = (rj) map.get( rj.class );
    c.q3Impl = (q3) map.get( q3.class );
    c.jpImpl = (JP) map.get( JP.class );
    c.ceImpl = (Ce) map.get( Ce.class );
    c.qcImpl = (qC) map.get( qC.class );
    c.iImpl = (C.K.C.I) map.get( C.K.C.I.class );
    c.riImpl = (rI) map.get( rI.class );
    c.configurator = (Configurator) map.get( Configurator.class );
    c.cImpl = (c) map.get( c.class );
    c.xImpl = (X) map.get( X.class );
    c.kpImpl = (kp) map.get( kp.class );
    return c;
  }

  RealizerConfigs(RealizerConfigsAccess access) {
    this();
  }
}
