/* Stand-in for the Cocos2d-x sound library (libcocosdenshion): the engine is not rebuilt here, and the app calls nothing in it. */
