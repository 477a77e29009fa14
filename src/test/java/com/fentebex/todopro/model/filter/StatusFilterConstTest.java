/*
 * Checks that each StatusFilterConst accepts the right boolean flag values.
 */
package com.fentebex.todopro.model.filter;

import org.hamcrest.Matchers;
import org.junit.Assert;
import org.junit.Test;

public class StatusFilterConstTest {
  @Test
  public void testFilter() throws Exception {
    // ANY passes both flag values. OPEN passes only false and COMPLETED only true.
    Assert.assertThat(StatusFilterConst.ANY.filter(true), Matchers.equalTo(true));
    Assert.assertThat(StatusFilterConst.ANY.filter(false), Matchers.equalTo(true));

    Assert.assertThat(StatusFilterConst.OPEN.filter(false), Matchers.equalTo(true));
    Assert.assertThat(StatusFilterConst.OPEN.filter(true), Matchers.equalTo(false));

    Assert.assertThat(StatusFilterConst.COMPLETED.filter(false), Matchers.equalTo(false));
    Assert.assertThat(StatusFilterConst.COMPLETED.filter(true), Matchers.equalTo(true));
  }
}
