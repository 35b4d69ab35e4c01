/* Stand-in for the CMS's jQuery (CMS stand-in server, stubs/): a minimal $ with ready, each and css. */
(function (w, d) {
  function Q(nodes) { this.nodes = nodes; }
  Q.prototype.each = function (f) { this.nodes.forEach(function (n, i) { f.call(n, i, n); }); return this; };
  Q.prototype.css = function (k, v) { return this.each(function () { this.style[k] = v; }); };
  w.$ = w.jQuery = function (s) {
    if (typeof s === 'function') { d.readyState !== 'loading' ? s() : d.addEventListener('DOMContentLoaded', s); return; }
    return new Q(Array.prototype.slice.call(typeof s === 'string' ? d.querySelectorAll(s) : [s]));
  };
})(window, document);
