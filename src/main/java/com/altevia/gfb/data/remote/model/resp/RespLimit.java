package com.altevia.gfb.data.remote.model.resp;

/**
 * Reply of a new limit application; callers act on the status only.
 */
public class RespLimit {
}
