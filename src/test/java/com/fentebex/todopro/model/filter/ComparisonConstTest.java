/*
 * Checks every ComparisonConst against the same three pairs: left smaller, left larger and equal.
 * compare(a, b) reads as "a op b"; for example, GT.compare(3, 1) means 3 > 1 and is true.
 */
package com.fentebex.todopro.model.filter;

import org.hamcrest.Matchers;
import org.junit.Assert;
import org.junit.Test;

public class ComparisonConstTest {
  @Test
  public void testComparison() {
    // ANY matches every pair, whatever the order.
    ComparisonConst any = ComparisonConst.ANY;
    Assert.assertThat(any.compare(-1, 1), Matchers.equalTo(true));
    Assert.assertThat(any.compare(3, 1), Matchers.equalTo(true));
    Assert.assertThat(any.compare(2, 2), Matchers.equalTo(true));

    // Strict greater-than: equal values fail.
    ComparisonConst gt = ComparisonConst.GT;
    Assert.assertThat(gt.compare(-1, 1), Matchers.equalTo(false));
    Assert.assertThat(gt.compare(3, 1), Matchers.equalTo(true));
    Assert.assertThat(gt.compare(2, 2), Matchers.equalTo(false));

    // Greater-or-equal: 2 and 2 passes, where GT failed.
    ComparisonConst ge = ComparisonConst.GE;
    Assert.assertThat(ge.compare(-1, 1), Matchers.equalTo(false));
    Assert.assertThat(ge.compare(3, 1), Matchers.equalTo(true));
    Assert.assertThat(ge.compare(2, 2), Matchers.equalTo(true));

    // Strict less-than: -1 < 1 passes and equal values fail.
    ComparisonConst lt = ComparisonConst.LT;
    Assert.assertThat(lt.compare(-1, 1), Matchers.equalTo(true));
    Assert.assertThat(lt.compare(3, 1), Matchers.equalTo(false));
    Assert.assertThat(lt.compare(2, 2), Matchers.equalTo(false));

    // Less-or-equal: equal values pass.
    ComparisonConst le = ComparisonConst.LE;
    Assert.assertThat(le.compare(-1, 1), Matchers.equalTo(true));
    Assert.assertThat(le.compare(3, 1), Matchers.equalTo(false));
    Assert.assertThat(le.compare(2, 2), Matchers.equalTo(true));

    // EQ holds only for the pair 2 and 2.
    ComparisonConst eq = ComparisonConst.EQ;
    Assert.assertThat(eq.compare(-1, 1), Matchers.equalTo(false));
    Assert.assertThat(eq.compare(3, 1), Matchers.equalTo(false));
    Assert.assertThat(eq.compare(2, 2), Matchers.equalTo(true));
  }
}
