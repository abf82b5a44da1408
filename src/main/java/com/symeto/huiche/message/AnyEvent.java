/*
 * A TokenResult subclass that adds no fields or methods of its own.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class AnyEvent extends TokenResult {

}
