package com.ats.framework.service.sequence.impl;

/**
 * @deprecated Substituir por {@link GeradorNumericoPool}.
 *
 */
@Deprecated
public class GeradorNumericoFirebird extends GeradorNumericoPool {

}
