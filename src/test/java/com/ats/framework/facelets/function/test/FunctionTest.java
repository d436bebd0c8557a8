/*
 * Unit tests pinning down two Function helpers. mascaraNumerica builds a number format pattern
 * from a total digit count and a decimal count, and tentaPropriedade reads a possibly dotted
 * property path. The nested classes A and B supply a plain property, a getter that always throws,
 * and a nested object for the path cases.
 */
package com.ats.framework.facelets.function.test;

import com.ats.framework.facelets.function.Function;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class FunctionTest {

  @Before
  public void setUp() throws Exception {
  }

  @Test
  public void testMascaraNumerica() {
    // Integer places are total minus decimals, grouped in threes: 9 and 2 leave 7 places, giving
    // "#,###,###.00"; with 0 decimals no point is added.
    Assert.assertEquals("#.00", Function.mascaraNumerica(3, 2));
    Assert.assertEquals("##.00", Function.mascaraNumerica(4, 2));
    Assert.assertEquals("###.00", Function.mascaraNumerica(5, 2));
    Assert.assertEquals("#,###.00", Function.mascaraNumerica(6, 2));
    Assert.assertEquals("#,###,###.00", Function.mascaraNumerica(9, 2));
    
    Assert.assertEquals("#", Function.mascaraNumerica(1, 0));
    Assert.assertEquals("###", Function.mascaraNumerica(3, 0));
    Assert.assertEquals("#,###", Function.mascaraNumerica(4, 0));
  }
  
  @Test
  public void testTentaPropriedade() {
    
    A a = new A();
    a.setValor("Teste");
    
    B b = new B();
    b.setInteiro(123);
    b.setA(a);
    
    // A null target, an unknown property and a throwing getter are all expected to yield null
    // rather than an exception, and the same holds one level down through "a.".
    Assert.assertNull(Function.tentaPropriedade(null, "coisa"));
    
    Assert.assertEquals(a.getValor(), Function.tentaPropriedade(a, "valor"));
    Assert.assertNull(Function.tentaPropriedade(a, "campoInexistente"));
    Assert.assertNull(Function.tentaPropriedade(a, "campoQueCausaErro"));
    
    Assert.assertEquals(123, Function.tentaPropriedade(b, "inteiro"));
    Assert.assertEquals(a, Function.tentaPropriedade(b, "a"));
    
    Assert.assertEquals(a.getValor(), Function.tentaPropriedade(b, "a.valor"));
    Assert.assertNull(Function.tentaPropriedade(b, "a.campoInexistente"));
    Assert.assertNull(Function.tentaPropriedade(b, "a.campoQueCausaErro"));
  }
  
  public static class A {
    private String valor;

    public String getValor() {
      return valor;
    }

    public void setValor(String valor) {
      this.valor = valor;
    }
    
    public Object getCampoQueCausaErro() {
      throw new UnsupportedOperationException("É para dar erro mesmo.");
    }
  }
  
  public static class B {
    private int inteiro;
    private A a;

    public int getInteiro() {
      return inteiro;
    }

    public void setInteiro(int inteiro) {
      this.inteiro = inteiro;
    }

    public A getA() {
      return a;
    }

    public void setA(A a) {
      this.a = a;
    }
  }
}
