/*
 * Timer thread for ArticleTabClickListener: after sleeping 200 ms it sets the listener's ready
 * flag back to true, which closes the double-click window.
 */
package com.hl.matrix.ui.fragments;

class ArticleTabDebounceThread extends Thread {
  final ArticleTabClickListener listener;

  ArticleTabDebounceThread(ArticleTabClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    try {
      sleep(200L);
      if(!this.listener.ready) {
        this.listener.ready = true;
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

  }
}
