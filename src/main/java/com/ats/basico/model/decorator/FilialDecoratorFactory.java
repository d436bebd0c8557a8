/*
 * Declares no members, so it behaves exactly like PessoaDecoratorFactory.
 */
package com.ats.basico.model.decorator;

public class FilialDecoratorFactory extends PessoaDecoratorFactory{


}
