/* Stand-in for the CMS's mc.js (CMS stand-in server, stubs/): images of an article fit the screen width. */
$(function () { $('img').css('maxWidth', '100%').css('height', 'auto'); });
