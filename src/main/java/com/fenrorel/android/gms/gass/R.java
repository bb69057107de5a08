package com.fenrorel.android.gms.gass;

public final class R
{
  private R() {}
}
