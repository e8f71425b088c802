/*
 * Empty marker interface used as the target type returned by SceneItem.getTarget().
 */
package com.altevia.gfb.main.shared;

public interface ShareTarget  {

}
