// Stand-in for Paper's API (no registry here serves it): only what the plug-in calls.
package com.destroystokyo.paper;

/** Present only so that the plug-in's check for Paper by this class name finds it. */
public class ParticleBuilder {
}
