/*
 * Adds no fields or methods to TokenResult; an instance carries only what TokenResult holds.
 */
package com.symeto.huiche.message;

import com.symeto.huiche.base.TokenResult;

public class RefreshEvent extends TokenResult{

}
