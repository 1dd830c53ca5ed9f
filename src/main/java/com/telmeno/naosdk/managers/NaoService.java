package com.telmeno.naosdk.managers;

/**
 * The app's NAO service: the one the positioning handles bind, declared in the manifest.
 */
public class NaoService extends NaoServiceManager {
}
