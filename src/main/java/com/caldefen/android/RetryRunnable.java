package com.caldefen.android;

  final class RetryRunnable
    implements Runnable
  {
    private PermissionRequestHandler owner;
    
    RetryRunnable(PermissionRequestHandler owner)
    {
      this.owner = owner;
    }
    
    @Override
    public final void run()
    {
      LorriRoImpl.initialize(this.owner.context, this.owner.builder);
    }
  }
