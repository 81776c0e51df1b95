/*
 * Empty implementation of the member-less ModuleManager.ModuleCallback interface.
 */
package app.module;

public class ModuleCallbackImpl implements ModuleManager.ModuleCallback {

}
