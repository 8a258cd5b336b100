/*
 * A BaseService subclass that adds no members of its own, so its behaviour is inherited unchanged.
 */
package com.quavidor.services;

import com.quavidor.core.BaseService;

public final class UserService extends BaseService {
}
